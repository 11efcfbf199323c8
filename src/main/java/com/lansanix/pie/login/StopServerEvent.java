package com.lansanix.pie.login;

/**
 * The server stopped serving this app version: Home closes and the login screen opens.
 */
public class StopServerEvent {
}
