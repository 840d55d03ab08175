package com.sdk.tracking.report;

// Base of the reporters; DownloadReporter extends it and uses none of its members.
public class BaseReporter
{
}
