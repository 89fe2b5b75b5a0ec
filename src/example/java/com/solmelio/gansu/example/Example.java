/*
 * Starts AppServer, builds MainDao and BoardDao on the one shared HttpConfig, posts a message that
 * has only a title, then prints site info, channels, the new message and the message list in that
 * order.
 */
package com.solmelio.gansu.example;

import android.content.ContextWrapper;

import com.solmelio.gansu.common.http.client.HttpConfig;
import com.solmelio.gansu.dao.api.*;
import com.solmelio.gansu.dao.config.AppEnvironment;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;

import server.AppServer;

/**
 * Calls both DAOs against the stand-in server and prints the replies.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        AppServer.start();
        HttpConfig config = AppEnvironment.getInstance().getConfig();
        // A ContextWrapper with no base context is passed, so this runs only while the DAOs never
        // call through their context.
        MainDao main = new MainDao(new ContextWrapper(null), config);
        BoardDao board = new BoardDao(new ContextWrapper(null), config);
        BoradEditParams message = new BoradEditParams();
        message.getMap().put("title", "Street light out");
        System.out.println(main.getSiteInfo(false).data);
        System.out.println(main.getChannelList(new ChannelListParams()).getList());
        System.out.println(board.addBoard(message).data);
        System.out.println(board.getBoardList(new BoradListParams()).data);
        // Ends the JVM even though the server that AppServer.start launched is still running.
        System.exit(0);
    }
}
