package com.dorrarex.components.mdm.aidl.exchange;

/**
 * A ExchangeProfile builder.
 * Creates the profile sections with their default values.
 */
public class ExchangeProfile$Builder {

	public ExchangeProfileSectionSync			sectionSync;
	public ExchangeProfileSectionUser			sectionUser;
	public ExchangeProfileSectionGeneral		sectionGeneral;
	ExchangeProfileSectionNotify				sectionNotify;
	public ExchangeProfileSectionCertificate	sectionCertificate;
	
	/**
	 * Constructor builder.
	 * 
	 * @param userName
	 * 			Name of the profile user.
	 * 
	 * @param userPassword
	 * 			Password of the profile user.
	 * 
	 * @param serverHost
	 * 			Server host name.
	 */
	public ExchangeProfile$Builder( final String userName, final String userPassword, final String serverHost ) {

		this.sectionUser = new ExchangeProfileSectionUser( userName, userPassword );
		this.sectionGeneral = new ExchangeProfileSectionGeneral( serverHost );
		this.sectionSync = new ExchangeProfileSectionSync();
		this.sectionCertificate = new ExchangeProfileSectionCertificate();
		sectionNotify = new ExchangeProfileSectionNotify();
	}
}
