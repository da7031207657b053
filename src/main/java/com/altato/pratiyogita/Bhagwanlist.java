/*
 * Holds one list entry: an id, a display name, a type id and a list of Question objects, with
 * plain getters and setters. The three Expose annotations mark the string fields for Gson when
 * Gson is set up to honour them, and QuestionList has none, so such a Gson skips it. The list
 * screen reads the name, id and type id from each entry to build the intent for the question
 * screen.
 */
package com.altato.pratiyogita;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Bhagwanlist {

    @Expose
    private String BhagwanId;
    @Expose
    private String BhagwanName;
    @Expose
    private String TypeId;

    /**
     * Starts as an empty list, so getQuestionList returns a list rather than null until
     * setQuestionList replaces it. The setter stores the given reference as it is, including null.
     */
    private List<Question> QuestionList = new ArrayList<Question>();

    public Bhagwanlist(){


    }

    /**
     * Leaves TypeId null until setTypeId is called, and getTypeId then returns null.
     */
    public Bhagwanlist(String bhagwanId, String bhagwanName) {
        BhagwanId = bhagwanId;
        BhagwanName = bhagwanName;
    }

    public Bhagwanlist(String bhagwanId, String bhagwanName, String TypeId) {
        BhagwanId = bhagwanId;
        BhagwanName = bhagwanName;
        this.TypeId = TypeId;
    }



    /**
     * 
     * @return
     *     The bhagwanId
     */
    public String getBhagwanId() {
        return BhagwanId;
    }

    /**
     * 
     * @param bhagwanId
     *     The BhagwanId
     */
    public void setBhagwanId(String bhagwanId) {
        this.BhagwanId = bhagwanId;
    }



    /**
     *
     * @return
     *     The TypeId
     */
    public String getTypeId() {
        return TypeId;
    }

    /**
     *
     * @param typeId
     *     The TypeId
     */
    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    /**
     * 
     * @return
     *     The questionList
     */
    public List<Question> getQuestionList() {
        return QuestionList;
    }
    
    /**
     * 
     * @param questionList
     *     The QuestionList
     */
    public void setQuestionList(List<Question> questionList) {
        this.QuestionList = questionList;
    }

    /**
     * 
     * @return
     *     The bhagwanName
     */
    public String getBhagwanName() {
        return BhagwanName;
    }

    /**
     * 
     * @param bhagwanName
     *     The BhagwanName
     */
    public void setBhagwanName(String bhagwanName) {
        this.BhagwanName = bhagwanName;
    }

}
