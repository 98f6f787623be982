/*
 * An empty class: instances carry no fields or data.
 */
package com.tordedor.helplove.dto;

public class RequestReportTypeDto {
}
