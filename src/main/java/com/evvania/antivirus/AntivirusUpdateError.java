/*
 * Maps numeric update error codes to named errors; getByErrorCode scans the constants in order and
 * returns null for an unlisted code such as 3.
 */
package com.evvania.antivirus;

public enum AntivirusUpdateError {
	NoInternet( 5 ),
	IncorrectDate( 4 ),
	UpdateFailed( 2 );

	private final int mErrorCode;

	private AntivirusUpdateError( int errorCode ) {
		this.mErrorCode = errorCode;
	}

    public static AntivirusUpdateError getByErrorCode( int errorCode )
    {
        for( AntivirusUpdateError value : values() )
            if( value.mErrorCode == errorCode )
                return value;
        return null;
    }
}
