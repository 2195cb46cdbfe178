package com.applovin.sdk;

/** Stand-in for the AppLovin SDK configuration handed to the init listener (outside library); callers read nothing from it. */
public class AppLovinSdkConfiguration {
}
