// Stand-in for Firebase App Indexing's Indexable (com.google.firebase:firebase-appindexing, not
// served here): the fields of an on-device index entry.
package com.google.firebase.appindexing;

/**
 * The builder's values are kept as given, and only name and url can be read back. keywords starts
 * as an empty array.
 */
public class Indexable {
    private final String name;
    private final String url;
    private final String image;
    private final String description;
    private final String text;
    private final String[] keywords;

    Indexable(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.image = builder.image;
        this.description = builder.description;
        this.text = builder.text;
        this.keywords = builder.keywords;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        String name;
        String url;
        String image;
        String description;
        String text;
        String[] keywords = new String[0];

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setKeywords(String... keywords) {
            this.keywords = keywords;
            return this;
        }

        public Indexable build() {
            return new Indexable(this);
        }
    }
}
