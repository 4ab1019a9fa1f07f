/*
 * Answers whether a phone number string is acceptable; CountryInfo supplies a length-based check.
 */
package com.elverix.aajachat.countrypicker.data;

public interface PhoneValidator {
  boolean isValid(String phoneNumber);
}
