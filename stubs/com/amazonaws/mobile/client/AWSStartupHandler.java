// Stand-in for the AWS mobile client's start-up callback: a() runs once initialisation is done.
package com.amazonaws.mobile.client;

public interface AWSStartupHandler {
    void a();
}
