package com.altato.pratiyogita;

/**
 * One stored question of a Prashnotri list with its answer.
 */
public class Question {

	private String questionText;
	private String answerText;

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getAnswerText() {
		return answerText;
	}

	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}
}
