/*
 * Shows a list of Question items, each row carrying a numbered question label, an answer label,
 * the question text and the answer text. The constructor copies the given list into a second list,
 * and that copy drives getCount, getItem and getView.
 */
package com.altato.pratiyogita;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altato.jainlibrary.R;
import com.altato.utils.CustomTextViewHindi;

import java.util.ArrayList;

public class Quesadapter extends BaseAdapter {

	private Context activity;
	private ArrayList<Question> questionlist;
    private ArrayList<Question> temquestionlist;
	private LayoutInflater inflater = null;

	
	public Quesadapter(Context act,ArrayList<Question> questionlist) {
		super();
		this.activity = act;
		this.questionlist = questionlist;
		this.temquestionlist=questionlist;
		// Rows read this separate ArrayList filled from the caller's list, not the caller's list
		// itself.
		this.temquestionlist = new ArrayList<Question>();
		temquestionlist.addAll(questionlist);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return temquestionlist.size();
	}

	@Override
	public Object getItem(int position) {
		return temquestionlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		Question ques=temquestionlist.get(position);
		// A recycled row is reused as is; all four text fields are set again below, so no text
		// from an earlier position remains.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.quize_queslist, null);
		}

	CustomTextViewHindi tv_question_no=(CustomTextViewHindi)vi.findViewById(R.id.tv_ques_no);
	CustomTextViewHindi tv_answer_no=(CustomTextViewHindi)vi.findViewById(R.id.tv_ans_no);
	// The label is the fixed prefix followed by a 1-based number: position 0 shows 1, position 4
	// shows 5.
	tv_question_no.setText("iz-"+(position+1));
	tv_answer_no.setText("m-");
	CustomTextViewHindi tv_question=(CustomTextViewHindi)vi.findViewById(R.id.tv_ques);
	CustomTextViewHindi tv_answer=(CustomTextViewHindi)vi.findViewById(R.id.tv_answer);
	
	tv_question.setText(ques.getQuestionText());
	tv_answer.setText(ques.getAnswerText());
		
		return vi;
	}

	
}
