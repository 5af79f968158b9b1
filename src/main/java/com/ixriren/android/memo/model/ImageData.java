/*
 * Holds one placed image's transform matrix, top-left position and bitmap size, all set together
 * by update.
 */
package com.ixriren.android.memo.model;

import android.graphics.Matrix;

/**
 * 캔버스에 놓인 이미지의 위치, 크기, 변환 행렬
 */
public class ImageData {

    private Matrix matrix = new Matrix();
    private int left;
    private int top;
    private int bitmapWidth;
    private int bitmapHeight;

    public void update(Matrix matrix, int left, int top, int bitmapWidth, int bitmapHeight) {
        // Copies the values into the held Matrix, so later edits to the caller's matrix do not
        // reach it; getMatrix returns that held instance itself.
        this.matrix.set(matrix);
        this.left = left;
        this.top = top;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }
}
