/*
 * Holds a list of Bhagwanlist items that starts empty; the setter swaps in the given list
 * reference rather than copying its items.
 */
package com.altato.pratiyogita;

import java.util.ArrayList;
import java.util.List;

public class Questionlist {
	private List<Bhagwanlist> BhagwanList =new ArrayList<Bhagwanlist>();

	

	public List<Bhagwanlist> getQuestionList() {
		return BhagwanList;
	}

	public void setQuestionList(List<Bhagwanlist> questionList) {
		this.BhagwanList = questionList;
	}
}
