/*
 * Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken: the sign-in token of a Tencent
 * instance.
 */
package com.tencent.connect.auth;

public class QQToken {
}
