/*
 * Maps three-digit bank codes to drawable resource ids through one shared lookup table.
 * getInstance creates and fills the instance on its first call and returns that same instance
 * after that. getBankIcon reads the table and answers -1 when a code has no icon.
 */
package com.ixriren.bizbox.next.tab.account.data;

import com.ixriren.bizbox.next.tab.R;

import java.util.HashMap;

public class BankIconFactory {
	private static BankIconFactory bankInfoFactory;
	private HashMap<String, Integer> listBankInfo;

	/**
	 * Fills the fixed table once; codes match as exact strings, so leading zeros matter ("2" does
	 * not find "002").
	 */
	private BankIconFactory() {
		listBankInfo = new HashMap<String, Integer>();
		listBankInfo.put("002", R.drawable.bank_icon_kdb);
		listBankInfo.put("003", R.drawable.bank_icon_ibk);
		listBankInfo.put("004", R.drawable.bank_icon_kb);
		listBankInfo.put("005", R.drawable.bank_icon_keb);
		listBankInfo.put("007", R.drawable.bank_icon_suhyup);
		listBankInfo.put("011", R.drawable.bank_icon_nh);
		listBankInfo.put("020", R.drawable.bank_icon_woori);
		listBankInfo.put("023", R.drawable.bank_icon_sc);
		listBankInfo.put("027", R.drawable.bank_icon_citi);
		listBankInfo.put("031", R.drawable.bank_icon_daegue);
		listBankInfo.put("032", R.drawable.bank_icon_busan);
		listBankInfo.put("034", R.drawable.bank_icon_kwangju);
		listBankInfo.put("035", R.drawable.bank_icon_jeju);
		listBankInfo.put("037", R.drawable.bank_icon_jeonbuk);
		listBankInfo.put("039", R.drawable.bank_icon_kyungnam);
		listBankInfo.put("045", R.drawable.bank_icon_saemaeul);
		listBankInfo.put("048", R.drawable.bank_icon_shinhyup);
		listBankInfo.put("071", R.drawable.bank_icon_epost);
		listBankInfo.put("081", R.drawable.bank_icon_hana);
		listBankInfo.put("088", R.drawable.bank_icon_shinhan);
	}

	public static BankIconFactory getInstance() {
		if ( bankInfoFactory == null ) {
			bankInfoFactory = new BankIconFactory();
		}
		return bankInfoFactory;
	}
	
	/**
	 * Returns the mapped resource id, or -1 when the table is empty or the code is absent or null;
	 * callers must test for -1 before using the result as a resource.
	 */
	public Integer getBankIcon(String bankCode) {
		if(listBankInfo == null || listBankInfo.isEmpty()) {
			return -1;
		}
		Integer defenceInt = listBankInfo.get(bankCode);
		return defenceInt == null ? -1 : defenceInt;
	}
}
