/*
 * Holds the id and account uid fields shared by upload tasks and their files.
 */
package com.elverix.aajachat.business.main.moment.upload.model;

public class UploadEntry {
  public int id;
  public int appUid;
}
