/*
 * Splits a UserInterests tag list by each tag's isSelect() flag into a new list of selected tags
 * or a new list of unselected tags. A null object or a null or empty tag list gives an empty list.
 */
package com.fe.calroro.util;

import com.fe.calroro.model.UserInterests;

import java.util.ArrayList;
import java.util.List;

public class UserInterestUtil {

    /**
     * Unlike getSelectedTags, this has no null check on each tag, so a null entry throws
     * NullPointerException.
     */
    public static ArrayList<UserInterests.TagVO> getUnselectedTags(UserInterests userInterests){
        ArrayList<UserInterests.TagVO> result = new ArrayList<>();
        if(userInterests != null){
            List<UserInterests.TagVO> allTags = userInterests.getTags();
            if(allTags != null && !allTags.isEmpty()) {
                for (UserInterests.TagVO tag : allTags) {
                    if (!tag.isSelect()) {
                        result.add(tag);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null entries are skipped, and the tags keep their original order.
     */
    public static ArrayList<UserInterests.TagVO> getSelectedTags(UserInterests userInterests){
        ArrayList<UserInterests.TagVO> result = new ArrayList<>();
        if(userInterests != null){
            List<UserInterests.TagVO> allTags = userInterests.getTags();
            if(allTags != null && !allTags.isEmpty()) {
                for (UserInterests.TagVO tag : allTags) {
                    if(tag != null && tag.isSelect()){
                        result.add(tag);
                    }
                }
            }
        }
        return result;
    }
}
