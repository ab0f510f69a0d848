/*
 * Serializable holder of one image's file name, size, pixel dimensions, MIME type, and full and
 * thumbnail URLs.
 */
package com.fenvolia.android.dailyloanword.model;

import java.io.Serializable;

public class LoanwordImage implements Serializable {
    public String fileName;
    public int fileSize;
    public int height;
    public String mimeType;
    public String thumbnailUrl;
    public String url;
    public int width;
}
