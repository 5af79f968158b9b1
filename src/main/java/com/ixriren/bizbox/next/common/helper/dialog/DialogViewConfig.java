/*
 * Carries the theme, layout and view ids that ProgressDialogHolder uses to build its dialog. The
 * constructors differ only in which view ids they set; ids left out stay 0.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

public class DialogViewConfig {
	private int theme;
	private int layout;
	/**
	 * 0 means the layout has no such view, and ProgressDialogHolder then skips the lookup; message
	 * and percent ids follow the same rule.
	 */
	private int titleViewId = 0;
	private int messageViewId = 0;
	/**
	 * Unlike the other ids, ProgressDialogHolder looks this one up even when it is 0.
	 */
	private int progressViewId = 0;
	private int percentViewId = 0;

	public DialogViewConfig() {}
	
	/**
	 * Progress bar only: no title, message or percent text.
	 */
	public DialogViewConfig(int theme, int layout, int progressViewId) {
		this.theme = theme;
		this.layout = layout;
		this.progressViewId = progressViewId;
	}
	
	public DialogViewConfig(int theme, int layout, int messageViewId, int progressViewId, int percentViewId) {
		this.theme = theme;
		this.layout = layout;
		this.messageViewId = messageViewId;
		this.progressViewId = progressViewId;
		this.percentViewId = percentViewId;
	}

	public DialogViewConfig(int theme, int layout, int titleViewId, int messageViewId, int progressViewId, int percentViewId) {
		this.theme = theme;
		this.layout = layout;
		this.titleViewId = titleViewId;
		this.messageViewId = messageViewId;
		this.progressViewId = progressViewId;
		this.percentViewId = percentViewId;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public int getTitleViewId() {
		return titleViewId;
	}

	public void setTitleViewId(int titleViewId) {
		this.titleViewId = titleViewId;
	}

	public int getMessageViewId() {
		return messageViewId;
	}

	public void setMessageViewId(int messageViewId) {
		this.messageViewId = messageViewId;
	}

	public int getProgressViewId() {
		return progressViewId;
	}

	public void setProgressViewId(int progressViewId) {
		this.progressViewId = progressViewId;
	}

	public int getPercentViewId() {
		return percentViewId;
	}

	public void setPercentViewId(int percentViewId) {
		this.percentViewId = percentViewId;
	}
}
