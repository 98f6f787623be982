package com.tordedor.helplove.dto;

/**
 * 举报的回复，只用到 success 与 message。
 */
public class ResponseReportDto extends ResponseBase {
}
