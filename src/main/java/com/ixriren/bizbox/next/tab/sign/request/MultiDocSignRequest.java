/*
 * Builds the parameters for service P223, applying one comment, password, signature file id and
 * optional sign type to a whole list of MultiDocInfo documents. All values are set after
 * construction and read when buildParams runs. enabled stays on the client and is never sent.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiDocSignRequest extends BaseRequest {

    private List<MultiDocInfo> docList;
    private String docComment;
    private String docAppPw = ""; //기본값 : "" (미입력)
    /**
     * Starts as an empty string, and buildParams also maps a later null back to "".
     */
    private String signatureFileId = "";
    private String signType;
    private boolean enabled = false;

    public MultiDocSignRequest(NextSContext nextSContext) {
        super(nextSContext, "P223");
    }

    public void setDocList(List<MultiDocInfo> docList) {
        this.docList = docList;
    }

    public List<MultiDocInfo> getDocList(){
        return docList;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public void setDocAppPw(String docAppPw) {
        this.docAppPw = docAppPw;
    }

    public String getDocAppPw(){
        return docAppPw;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docList", docList);
        params.put("docComment", docComment);
        // docAppPw is sent as stored, so after setDocAppPw(null) this key holds null, unlike
        // signatureFileId on the next line.
        params.put("docAppPw", docAppPw);
        params.put("signatureFileId", signatureFileId != null ? signatureFileId : "" );
        if(signType != null) {
            params.put("signType", signType);
        }
        return params;
    }

    public String getSignatureFileId(){
        return signatureFileId;
    }

    /**
     * The argument is stored as the signature file id that buildParams sends.
     */
    public void setSignatureFileId(String filepath){
        this.signatureFileId = filepath;
    }
}
