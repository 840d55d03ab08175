/*
 * Maps an environment name to its host from ASVConstant, with NOVALUE for unrecognized names.
 */
package com.miveto.sdk.utils;

public enum ASVEnvironment 
{
	DEV,
	QA,
	STG,
	PROD,
	NOVALUE;

	/**
	 * valueOf is case-sensitive and throws on null or unknown input, so "prod" gives NOVALUE,
	 * which getURL maps to the development host.
	 */
	public static ASVEnvironment fromString(final String environment)
	{
		ASVEnvironment value = null;
		try
		{
			value = ASVEnvironment.valueOf(environment);
		}
		catch (Exception e) 
		{
			value =  NOVALUE;
		}
		return value;
	}

	public static String getURL(final String environment) {
		String URL = null;
		switch (fromString(environment)) 
		{
			case DEV:
				URL = ASVConstant.DEVURL;
				break;
			case QA:
				URL = ASVConstant.QAURL;
				break;
			case STG:
				URL = ASVConstant.STGURL;
				break;
			case PROD:
				URL = ASVConstant.PRODURL;
				break;
			default:
				URL = ASVConstant.DEVURL;
				break;
		}
		return URL;
	}	
}
