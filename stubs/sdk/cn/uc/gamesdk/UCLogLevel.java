/* Stand-in for the UC game SDK: log levels. */
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}
