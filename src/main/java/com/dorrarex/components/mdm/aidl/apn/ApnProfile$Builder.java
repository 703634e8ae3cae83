package com.dorrarex.components.mdm.aidl.apn;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

public class ApnProfile$Builder {

	public CommonProfileSectionUser 		sectionUser;
	public ApnProfileSectionGeneral 		sectionGeneral;
	public CommonProfileSectionProxy 		sectionProxy;
	public ApnProfileSectionMms 			sectionMms;
	public ApnProfileSectionCode 			sectionCode;

	/**
	 * Every section starts non-null, so a built profile can be parceled without null checks. Only
	 * the general section takes the apn; the rest start empty.
	 */
	public ApnProfile$Builder(final String apn) {
		this.sectionUser = new CommonProfileSectionUser();
		this.sectionGeneral = new ApnProfileSectionGeneral(apn);
		this.sectionProxy = new CommonProfileSectionProxy();
		this.sectionMms = new ApnProfileSectionMms();
		this.sectionCode = new ApnProfileSectionCode();
	}

}
