/*
 * Holds a result made of a code, a count and three strings, built through the nested Builder
 * because the constructor is private. Code and count can only be set by the Builder, while
 * content, extra and name can also be changed afterwards through setters.
 */
package com.elverix.aajachat.chat.session;

public class ChatResult {

    private  int code;
    private int count;
    private String content;
    private String name;
    private String extra;

    public String getExtra() {
        return extra;
    }


    public String getName() {
        return name;
    }


    private ChatResult() {
    }

    public int getCode() {
        return code;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setExtra(String str) {
        this.extra = str;
    }


    public void setName(String str) {
        this.name = str;
    }


    public int getCount() {
        return count;
    }


    public String getContent() {
        return content;
    }

    /**
     * Each with-call writes into one instance created up front, so build returns that same object
     * and a with-call made after build still changes it.
     */
    public static class Builder {


        private ChatResult result;

        public Builder() {
            result = new ChatResult();
        }


        public Builder withContent(String str) {
            result.content = str;
            return this;
        }

        public Builder withCount(int value) {
            result.count = value;
            return this;
        }

        public Builder withExtra(String str) {
            result.extra = str;
            return this;
        }

        public Builder withCode(int value) {
            result.code = value;
            return this;
        }

        public Builder withName(String str) {
            result.name = str;
            return this;
        }

        public ChatResult build() {
            return result;
        }
    }
}
