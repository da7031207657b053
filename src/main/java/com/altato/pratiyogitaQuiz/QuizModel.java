/*
 * A plain mutable holder that the quiz code fills through setters. There is no constructor that
 * sets fields, so each String starts as null and each int as 0 until its setter runs. Which fields
 * mean anything depends on the caller that filled the object. Only some fields have getters; the
 * rest are written through setters alone.
 */
package com.altato.pratiyogitaQuiz;

/**
 * A quiz question of a set (QuizMain) or a quiz set of a category (QuizCategory).
 */
public class QuizModel {

	/**
	 * The question number and the set number are Strings, so sorting or comparing them as numbers
	 * needs parsing by the reader.
	 */
	private String questionNumber;
	private String questionName;
	/**
	 * correctAnswer and userAnswer are both Strings and are never compared here. userAnswer stays
	 * null until setUserAnswer runs, so a null value means no answer was ever recorded.
	 */
	private String correctAnswer;
	private String questionCategory;
	/**
	 * The three time values are ints and stay 0 when a caller never sets them.
	 */
	private int questionTime;
	private int questionStartTime;
	private int questionEndTime;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	/**
	 * answerPoints likewise stays 0 unless it is set.
	 */
	private int answerPoints;
	private String setNumber;
	private String userAnswer;
	private String bhagwanId;
	private String categoryId;
	private String categoryName;
	private String setTitle;

	public String getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(String questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public void setQuestionCategory(String questionCategory) {
		this.questionCategory = questionCategory;
	}

	public void setQuestionTime(int questionTime) {
		this.questionTime = questionTime;
	}

	public void setQuestionStartTime(int questionStartTime) {
		this.questionStartTime = questionStartTime;
	}

	public void setQuestionEndTime(int questionEndTime) {
		this.questionEndTime = questionEndTime;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public void setAnswerPoints(int answerPoints) {
		this.answerPoints = answerPoints;
	}

	public String getSetNumber() {
		return setNumber;
	}

	public void setSetNumber(String setNumber) {
		this.setNumber = setNumber;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setBhagwanId(String bhagwanId) {
		this.bhagwanId = bhagwanId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setSetTitle(String setTitle) {
		this.setTitle = setTitle;
	}
}
