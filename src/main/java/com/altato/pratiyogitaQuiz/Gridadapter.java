/*
 * Draws one numbered circle per QuizModel in a grid and colours it by answer state. When no
 * question has an answer yet, only the first cell is highlighted and every other cell is greyed
 * and disabled. Otherwise a cell turns green when the user's answer equals the correct one, red
 * when it differs, and grey when there is no answer. getView always builds a fresh view and calls
 * itself with a null convertView when given a recycled one.
 */
package com.altato.pratiyogitaQuiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;

public class Gridadapter extends BaseAdapter {

    private Context context;
    ArrayList<QuizModel> questionList;
    LayoutInflater inflater;

    public Gridadapter(Context context, ArrayList<QuizModel> questionList) {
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
        MyViewHolder viewholder = new MyViewHolder();
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        QuizModel questionItem = questionList.get(position);

        View grid;
        // Styling happens only when a new view is inflated. A recycled convertView would keep the
        // number, colour and enabled state it was first given, so a new view is made in its place.
        if (convertView == null) {
            grid = new View(context);
            grid = mInflater.inflate(R.layout.quiz_grid_layout, null);

            viewholder.questionNumberText = (TextView) grid
                    .findViewById(R.id.questionNumberText);

            // The full list is scanned again for every cell. With three questions whose answers
            // are all null, cell 0 turns yellow and cells 1 and 2 turn grey and cannot be clicked.
            if (checkAttemptStatus(questionList)) {
                if (position == 0) {
                    viewholder.questionNumberText.setBackgroundResource(R.drawable.yellow_circle);
                } else {
                    viewholder.questionNumberText.setBackgroundResource(R.drawable.grey_circle);
                    viewholder.questionNumberText.setEnabled(false);
                    viewholder.questionNumberText.setClickable(false);
                    grid.setEnabled(false);
                    grid.setClickable(false);
                }
            } else if (questionItem.getUserAnswer() != null && !questionItem.getUserAnswer().equals("")) {
                if (questionItem.getUserAnswer().equals(questionItem.getCorrectAnswer())) {
                    viewholder.questionNumberText.setBackgroundResource(R.drawable.green_circle);
                    viewholder.questionNumberText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    viewholder.questionNumberText.setBackgroundResource(R.drawable.red_circle_enable);
                    viewholder.questionNumberText.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                viewholder.questionNumberText.setBackgroundResource(R.drawable.grey_circle);
            }
            // Cells are labelled from 1, so position 0 shows "1".
            viewholder.questionNumberText.setText((position + 1) + "");
        } else {
            grid = getView(position, null, parent);
        }
        return grid;
    }

    /**
     * Returns true only when every answer is null. An empty list also gives true, since a count of
     * 0 equals a size of 0.
     */
    private boolean checkAttemptStatus(ArrayList<QuizModel> questionList) {
        int count = 0;
        for (int i = 0; i < questionList.size(); i++) {
            QuizModel quizModel = questionList.get(i);
            if (quizModel.getUserAnswer() == null) {
                count++;
            }
        }
        return (count == questionList.size()) ? true : false;
    }

    private class MyViewHolder {
        TextView questionNumberText;
    }
}
