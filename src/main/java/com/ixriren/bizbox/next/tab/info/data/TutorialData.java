/*
 * Holds the content of one tutorial page, which takes one of two forms. The one-argument
 * constructor marks the page as a main view and sets only mainLayoutRes. The four-argument
 * constructor sets the top icon, center image, title and bottom text, and clears the main-view
 * flag. Fields from the other form keep Java defaults (0 or null).
 */
package com.ixriren.bizbox.next.tab.info.data;

public class TutorialData
{
    private int topIconRes;
    
    private String topTitle;
    
    private String bottomContent;
    
    private int centerImg;
    
    /**
     * Tells which constructor's fields are meaningful: true means only mainLayoutRes is set, false
     * means the four content fields are set.
     */
    private boolean isMainView = false;
    
    /**
     * Set only by the main-view constructor; pages built with the four-argument constructor leave
     * it at 0.
     */
    private int mainLayoutRes;

    public TutorialData(int mainLayoutRes) 
    {
        this.isMainView = true;
        this.mainLayoutRes = mainLayoutRes;
    }
    
    public TutorialData(int topIconRes, int centerImg, String topTitle, String bottomContent)
    {
        super();
        this.topIconRes = topIconRes;
        this.topTitle = topTitle;
        this.centerImg = centerImg;
        this.bottomContent = bottomContent;
        this.isMainView = false;
    }

    /**
     * @return topIconRes
     */
    public int getTopIconRes()
    {
        return topIconRes;
    }

    /**
     * @param topIconRes the topIcon to set
     */
    public void setTopIconRes(int topIconRes)
    {
        this.topIconRes = topIconRes;
    }

    /**
     * @return topTitle
     */
    public String getTopTitle()
    {
        return topTitle;
    }

    /**
     * @param topTitle the topTitle to set
     */
    public void setTopTitle(String topTitle)
    {
        this.topTitle = topTitle;
    }

    /**
     * @return centerImg
     */
    public int getCenterImg()
    {
        return centerImg;
    }

    /**
     * @param centerImg the centerImg to set
     */
    public void setCenterImg(int centerImg)
    {
        this.centerImg = centerImg;
    }

    /**
     * @return bottomContent
     */
    public String getBottomContent()
    {
        return bottomContent;
    }

    /**
     * @param bottomContent the bottomContent to set
     */
    public void setBottomContent(String bottomContent)
    {
        this.bottomContent = bottomContent;
    }

    
    public boolean isMainView()
    {
        return isMainView;
    }

    
    /**
     * Changes only the flag, so switching a page to the other form does not fill in that form's
     * fields.
     */
    public void setMainView(boolean isMainView)
    {
        this.isMainView = isMainView;
    }

}
