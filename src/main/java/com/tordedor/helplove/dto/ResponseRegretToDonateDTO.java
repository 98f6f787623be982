/*
 * Adds nothing to ResponseBase; it is a distinct type with only inherited members.
 */
package com.tordedor.helplove.dto;

public class ResponseRegretToDonateDTO extends ResponseBase{
}
