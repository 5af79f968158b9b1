/*
 * Checked exception for failures during note work, carrying a message, a cause, or both.
 */
package com.ixriren.bizbox.next.tab.note.exception;

/**
* 노트 작업 도중 발생하는 에러를 처리하기 위한 클래스.
*/
public class NoteException extends Exception
{
    private static final long serialVersionUID = 6317461863608988006L;

    public NoteException()
    {
        // Delegates with an empty message, so getMessage returns "" instead of null.
        this("");
    }

    public NoteException(String detailMessage)
    {
        super(detailMessage);
    }

    public NoteException(Throwable throwable)
    {
        super(throwable);
    }
    
    public NoteException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
