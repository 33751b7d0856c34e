// Stand-in for the AWS mobile client (com.amazonaws.mobile.client.AWSMobileClient). There is no
// network: initialisation completes at once, and getDynamoDBMapper() gives the in-memory record
// store of this machine. b() and a(..) are the obfuscated names of getInstance() and initialize(..).
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private final DynamoDBMapper mapper = new DynamoDBMapper();

    private AWSMobileClient() {
    }

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public static AWSMobileClient b() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context, AWSStartupHandler handler) {
        return new InitializeBuilder(handler);
    }

    public InitializeBuilder a(Context context, AWSStartupHandler handler) {
        return initialize(context, handler);
    }

    public DynamoDBMapper getDynamoDBMapper() {
        return mapper;
    }

    public static final class InitializeBuilder {
        private final AWSStartupHandler handler;

        InitializeBuilder(AWSStartupHandler handler) {
            this.handler = handler;
        }

        public void execute() {
            if (handler != null) {
                handler.a();
            }
        }

        public void b() {
            execute();
        }
    }
}
