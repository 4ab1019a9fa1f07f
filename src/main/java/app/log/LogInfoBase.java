/*
 * Empty base class that BaseLogInfo extends; it declares no members.
 */
package app.log;

public class LogInfoBase {
}
