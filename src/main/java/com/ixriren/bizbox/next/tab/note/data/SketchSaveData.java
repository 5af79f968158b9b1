package com.ixriren.bizbox.next.tab.note.data;

/**스케치 이미지 설정 데이터
 * 
 *
 */
public class SketchSaveData {
	private int penKind;	// 펜 종류
	private int penColor;	// 펜 선색상
	private int highlightColor;	// 형광펜 선색상
	private int penSize;	// 펜 선크기
	private int highlightSize;	// 형광펜 선크기
	private int eraserSize;	// 지우개 크기
	public SketchSaveData() {}
	// 펜 종류 설정
	public void setPenKind(int size) {
		this.penKind = size;
	}
	public int getPenKind() {
		return penKind;
	}
	// 펜 선색상 설정
	public void setPenColor(int size) {
		this.penColor = size;
	}
	public int getPenColor() {
		return penColor;
	}
	// 형광펜 선색상 설정
	public void setHighlightColor(int size) {
		this.highlightColor = size;
	}
	public int getHighlightColor() {
		return highlightColor;
	}
	// 펜 선크기 설정
	public void setPenSize(int size) {
		this.penSize = size;
	}
	public int getPenSize() {
		return penSize;
	}
	// 형광펜 선크기 설정
	public void setHighlightSize(int size) {
		this.highlightSize = size;
	}
	public int getHighlightSize() {
		return highlightSize;
	}
	// 지우개 크기 설정
	public void setEraserSize(int size) {
		this.eraserSize = size;
	}
	public int getEraserSize() {
		return eraserSize;
	}
}
