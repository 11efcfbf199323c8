// Stand-in for an unidentified PayTM EasyPay class (PayTM payments are not rebuilt here) that the
// decompiled easypay.b2.a_2 in the tree names only as a field type under this obfuscated name.
package com.paytm.pgsdk.easypay.actions;

public class c_2 {
}
