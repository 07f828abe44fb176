/*
 * Adds no members, so all behaviour is inherited from com.evrara.app.SplashActivity.
 */
package com.evrara.app.nouveau;

public class SplashActivity extends com.evrara.app.SplashActivity {

}
