/*
 * Plain bean for one file permission entry, filled by parsing in OptionData, which treats fileDown
 * and docViewer as enabled only when equal to "1".
 */
package com.ixriren.bizbox.next.tab.main.data;

public class OptionData_FileViewer
{
	private String moduleCode;
	
	private String fileDown;
	private String docViewer;
	
	public void setDocViewer(String docViewer)
	{
		this.docViewer = docViewer;
	}
	public String getDocViewer()
	{
		return docViewer;
	}
	public void setFileDown(String fileDown)
	{
		this.fileDown = fileDown;
	}
	public String getFileDown()
	{
		return fileDown;
	}
	public void setModuleCode(String moduleCode)
	{
		this.moduleCode = moduleCode;
	}
	public String getModuleCode()
	{
		return moduleCode;
	}
}
