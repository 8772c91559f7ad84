/*
 * UserInterests holds the interest settings for a user. InterestsConfig carries the title,
 * description and minimum and maximum counts. TagVO holds one tag and whether it is selected.
 * deepClone copies the whole object graph through Java serialization, so a caller can change tag
 * selections on the copy without touching the original. The getExpression methods build readable
 * text for each level.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class UserInterests extends BaseModel implements Serializable {

    @SerializedName("config")
    private InterestsConfig interestsConfig;

    @SerializedName("tags")
    private List<TagVO> tags;

    public InterestsConfig getInterestsConfig() {
        return interestsConfig;
    }

    public List<TagVO> getTags() {
        return tags;
    }

    public void setTags(List<TagVO> tags) {
        this.tags = tags;
    }

    /**
     * Each part is added only when it is non-null, so an object with neither part gives "". The
     * tags go through the list's own toString, not through each TagVO's getExpression.
     */
    public String getExpression() {
        final StringBuilder builder = new StringBuilder();
        if (getInterestsConfig() != null) {
            builder.append("InterestsConfig:").append(getInterestsConfig().getExpression()).append("\n");
        }
        if (getTags() != null) {
            builder.append("TagVo:").append(getTags());
        }
        return builder.toString();
    }

    /**
     * Writes this object to a byte array and reads it back, giving a separate copy of every
     * reachable object. Every object reachable from the fields must be Serializable. If not,
     * writeObject throws NotSerializableException, which is an IOException, and the method falls
     * back to the initial value and returns this itself, not a copy.
     */
    public UserInterests deepClone() {
        // Starts as this, so any failure below returns the same instance instead of null.
        UserInterests copy = this;
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.flush();
            out.close();

            final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            copy = (UserInterests) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Holds the limits and text for the interest selection, read from "max", "min", "title" and
     * "description".
     */
    public static class InterestsConfig extends BaseModel {

        @SerializedName("max")
        private int maxInterest;

        @SerializedName("min")
        private int minInterest;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        /**
         * Autoboxes the int field, so the result is never null. It is 0 when the JSON had no "max"
         * key. The same holds for getMinInterest.
         */
        public Integer getMaxInterest() {
            return maxInterest;
        }

        public Integer getMinInterest() {
            return minInterest;
        }

        public String getTitle() {
            return title;
        }

        public String getExpression() {
            final StringBuilder builder = new StringBuilder();
            builder.append("description:").append(getDescription()).append("\n");
            builder.append("maxInterest:").append(getMaxInterest()).append("\n");
            builder.append("minInterest:").append(getMinInterest()).append("\n");
            builder.append("title:").append(getTitle()).append("\n");
            return builder.toString();
        }
    }

    /**
     * Holds one selectable tag. select is the only field that can change after construction,
     * through setSelect.
     */
    public static class TagVO extends BaseModel {

        @SerializedName("tag")
        private String tag;

        @SerializedName("select")
        private boolean select;

        @SerializedName("name")
        private String name;

        /**
         * A no-argument constructor alongside the full one, used when a tag is built by reflection
         * such as Gson deserialization.
         */
        public TagVO() {
        }

        public TagVO(String tag, boolean select, String name) {
            this.tag = tag;
            this.select = select;
            this.name = name;
        }

        public void setSelect(boolean b) {
            this.select = b;
        }

        public String getTag() {
            return tag;
        }

        public boolean isSelect() {
            return select;
        }

        public String getName() {
            return name;
        }

        public String getExpression() {
            final StringBuilder builder = new StringBuilder();
            builder.append("tag:").append(getTag()).append("\n");
            builder.append("select:").append(isSelect()).append("\n");
            builder.append("name:").append(getName()).append("\n");
            return builder.toString();
        }
    }

}
