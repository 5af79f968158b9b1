/*
 * Reads personnel-card data from a gateway response result: two Y/N permission flags, a file path,
 * and the parts needed to build an AttFileInfo for the card file. Each getter reads the result map
 * again on every call and stores the value in its field.
 */
package com.ixriren.bizbox.next.tab.organize.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

public class RecordCardResponse extends GatewayResponse {

	private String viewAuthYn;
	private String cardRegYn;
	private String filePath;

	//인사카드 관련 기능 권한이 있는지 여부
	public boolean isViewAuthYn() {
		// Only the exact value "Y" is true; an empty value, any other value or an exception, such
		// as a non-string value failing the cast, gives false.
		try {
			viewAuthYn = (String) getResult().get("viewAuthYn");
			if (StringUtils.isEmpty(viewAuthYn)) {
				return false;
			}
			return viewAuthYn.equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//권한이 있는 사용자가 해당 인사카드를 등록했는지 여부
	public boolean isCardRegYn() {
		try {
			cardRegYn = (String) getResult().get("cardRegYn");
			if (StringUtils.isEmpty(cardRegYn)) {
				return false;
			}
			return cardRegYn.equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getFilePath() {
		try {
			// On an exception the value already stored in filePath is returned, which is null
			// before the first successful read.
			filePath = (String) getResult().get("filePath");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath;
	}

	public AttFileInfo getAttFileInfo() {
		AttFileInfo fi = null;
		try {
			// pathSeq, fileId and fileSn are required; when one is empty the thrown exception is
			// caught below and the partly filled AttFileInfo is still returned, not null.
			fi = new AttFileInfo();

			String filePathSeq = (String) getResult().get("pathSeq");
			if (StringUtils.isNotEmpty(filePathSeq)) {
				fi.setFilePathSeq(filePathSeq);
			} else {
				throw new IllegalArgumentException("PersonnelCard pathSeq is null");
			}

			String fileId = (String) getResult().get("fileId");
			if (StringUtils.isNotEmpty(fileId)) {
				fi.setFileId(fileId);
			} else {
				throw new IllegalArgumentException("PersonnelCard FileId is null");
			}

			String fileSn = (String) getResult().get("fileSn");
			if (StringUtils.isNotEmpty(fileSn)) {
				fi.setFileSn(fileSn);
			} else {
				throw new IllegalArgumentException("PersonnelCard FileSn is null");
			}

			String fileExtsn = (String) getResult().get("fileExtsn");
			if (StringUtils.isNotEmpty(fileExtsn)) {
				fi.setFileExtsn(fileExtsn);
			} else {
				// A missing extension defaults to pdf.
				fi.setFileExtsn("pdf");
			}

			String originalFileName = (String) getResult().get("originalFileName");
			if (StringUtils.isNotEmpty(originalFileName)) {
				fi.setOriginalFileName(originalFileName);
			} else {
				// The fallback name comes from the hash of this class's name, so every card
				// without a name gets the same one.
				String fileName = "Personal_Card_" + this.getClass().getName().hashCode();
				fi.setOriginalFileName(fileName);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return fi;
	}
}
