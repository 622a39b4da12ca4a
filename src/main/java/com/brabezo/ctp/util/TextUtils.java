package com.brabezo.ctp.util;

import com.brabezo.ctp.core.Const;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers of a sheet as one string: one entry a question, joined by Const.SEPARATOR_ANSWER.
 */
public class TextUtils {

    public static String listToAnswerString(List<String> answers) {
        return String.join(Const.SEPARATOR_ANSWER, answers);
    }

    /**
     * The list has count entries; an answer string holding fewer leaves the rest blank.
     */
    public static List<String> answerStringToList(int count, String answers) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(answers.split(Const.SEPARATOR_ANSWER, -1)));
        while (list.size() < count) list.add(" ");
        return new ArrayList<>(list.subList(0, count));
    }
}
