/*
 * Declares ResetPasswordCallback, an empty public class with no fields or methods.
 */
package com.selvevik.liteplus.main.login;

public class ResetPasswordCallback{

}
