/*
 * Plain bean for one module's upload limits, all kept as Strings; OptionData parses them with
 * Long.parseLong, reads both capacities as megabytes, and treats 0 or an unparsable value as no
 * limit.
 */
package com.ixriren.bizbox.next.tab.main.data;

public class OptionData_UploadLimit
{
	private String moduleCode;
	private String totalCapac;
	private String availCapac;
	private String limitFileCount;
	
	public void setModuleCode(String moduleCode)
	{
		this.moduleCode = moduleCode;
	}
	public String getModuleCode()
	{
		return moduleCode;
	}
	public void settotalCapac(String totalCapac)
	{
		this.totalCapac = totalCapac;
	}
	public String gettotalCapac()
	{
		return totalCapac;
	}
	public void setavailCapac(String availCapac)
	{
		this.availCapac = availCapac;
	}
	public String getavailCapac()
	{
		return availCapac;
	}
	public void setlimitFileCount(String limitFileCount)
	{
		this.limitFileCount = limitFileCount;
	}
	public String getlimitFileCount()
	{
		return limitFileCount;
	}
}
