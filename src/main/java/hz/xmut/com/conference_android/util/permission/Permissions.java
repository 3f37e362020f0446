/*
 * Three outcomes of a permission check, visible only within this package.
 */
package hz.xmut.com.conference_android.util.permission;

/**
 * 描述：结果
 */
 enum Permissions {
    GRANTED,DENIED,NOT_FOUND
  }
