/*
 * Lists each quiz question's 1-based number, the user's answer and a status word, with rows in
 * alternating colours for a result summary. Recycled rows are reused, and every field and the
 * background are set again on each call.
 */
package com.altato.pratiyogitaQuiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.CustomTextViewHindi;

import java.util.ArrayList;

public class QuizResultPopupAdapter extends BaseAdapter {

    private Context context;
    ArrayList<QuizModel> questionList;
    LayoutInflater inflater;

    public QuizResultPopupAdapter(Context context, ArrayList<QuizModel> questionList) {
        super();
        this.context = context;
        this.questionList = questionList;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        QuizModel quizModel = questionList.get(position);

        if (convertView == null) {
            grid = mInflater.inflate(R.layout.quiz_response_popup_layout, null);
        } else {
            grid = convertView;
        }
        // The lookups run on every call because no holder is attached to the row.
        TextView questionNumberText = (TextView) grid.findViewById(R.id.questionNumberText);
        CustomTextViewHindi userAnswerText = (CustomTextViewHindi) grid.findViewById(R.id.userAnswerText);
        TextView statusText = (TextView) grid.findViewById(R.id.statusText);

        questionNumberText.setText("" + (position + 1));
        userAnswerText.setText(quizModel.getUserAnswer());

        // A null or empty answer shows "Left". Otherwise String.equals compares exactly and
        // case-sensitively, so a user answer "B" against a correct answer "b" shows "Incorrect".
        if (quizModel.getUserAnswer() != null && !quizModel.getUserAnswer().equals("")) {
            if (quizModel.getUserAnswer().equals(quizModel.getCorrectAnswer()))
                statusText.setText("Correct");
            else
                statusText.setText("Incorrect");
        } else statusText.setText("Left");

        // Even positions use list_1 and odd positions list_2, so the first row uses list_1. The
        // colour is set on every call so a recycled row does not keep its previous colour.
        if (position % 2 == 0)
            grid.setBackgroundColor(context.getResources().getColor(R.color.list_1));
        else
            grid.setBackgroundColor(context.getResources().getColor(R.color.list_2));

        return grid;
    }

    private class MyViewHolder {

    }
}
