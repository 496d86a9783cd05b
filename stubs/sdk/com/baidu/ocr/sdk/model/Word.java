package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's recognised word: its text and where it lies on the photo, in pixels. */
public class Word {
    private final String words;
    private final Location location;

    public Word(String words, Location location) {
        this.words = words;
        this.location = location;
    }

    public String getWords() {
        return words;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private final int left;
        private final int top;
        private final int width;
        private final int height;

        public Location(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
