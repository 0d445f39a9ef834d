/*
 * Builds a self-contained HTML page that embeds the SoundCloud widget player for one track and
 * relays its events to the hosting Android code. The page's script binds widget events to calls on
 * a global Android object. The WebView that loads it must therefore expose an object under that
 * name with ready, duration, seek, error, play, pause and finish methods. Control goes the other
 * way through the playWidget and pauseWidget functions, which the host can run by evaluating
 * JavaScript.
 */
package io.landera.app.android.util;

public class SoundCloudHTml {
    /**
     * trackId and autoPlay are concatenated into the widget URL as they are. For example,
     * getHtml("123", true) produces a src containing tracks/123&hide_related=true&auto_play=true,
     * and a null autoPlay is written as the text null.
     */
    public static String getHtml(String trackId,Boolean autoPlay) {
        // After READY, the script reports the duration once and then, every 1000 milliseconds,
        // reads the position and passes it to Android.seek; a SEEK event also sends the position
        // immediately. Both values go through parseInt, so the host receives whole numbers. The
        // CSS fills the view with a black background and keeps the iframe at least 110 pixels
        // high. The URL parameters turn off widget features such as comments, sharing, artwork and
        // related tracks.
        return "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "            body { margin: 0; width:100%; height:100%;  background-color:#000000; }\n" +
                "            html { width:100%; height:100%; background-color:#000000; }\n" +
                "            #sc-widget {\n" +
                "                width: 100% !important;\n" +
                "                height: 100% !important;\n" +
                "                min-height: 110px !important;\n" +
                "            }\n" +
                "        </style>\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "<script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
                "<script src=\"https://w.soundcloud.com/player/api.js\"></script>\n" +
                "<iframe id=\"sc-widget\" scrolling=\"no\" frameborder=\"no\" width=\"100%\" height=\"100%\"\n" +
                "        src=\"https://w.soundcloud.com/player/?url=https%3A//api.soundcloud.com/tracks/"+trackId+"&hide_related=true&auto_play="+autoPlay+"&show_comments=false&buying=false&sharing=false&download=false&show_artwork=false&show_user=false&show_reposts=false&liking=false\">\n" +
                "\n" +
                "</iframe>\n" +
                "\n" +
                "<script >\n" +
                " var widgetIframe = document.getElementById('sc-widget'),\n" +
                "          widget = SC.Widget(widgetIframe);\n" +
                "            var position = 0;\n" +
                "            var duration = 0;\n" +
                "\n" +
                "        widget.bind(SC.Widget.Events.READY, function() {\n" +
                "            Android.ready();\n" +
                "            isLoaded = true;\n" +
                "             widget.getDuration(function(dur){\n" +
                "                   duration = parseInt(dur);\n" +
                "                   Android.duration(duration)\n" +
                "               });\n" +
                "              setInterval(function() {\n" +
                "               widget.getPosition(function(pos){\n" +
                "                     position = parseInt(pos);\n" +
                "                     Android.seek(position);\n" +
                "                  });\n" +
                "             }, 1000);\n" +
                "\n" +
                "\n" +
                "        });\n" +
                "\n" +
                "        widget.bind(SC.Widget.Events.ERROR, function(){\n" +
                "                Android.error()\n" +
                "         });\n" +
                "\n" +
                "        widget.bind(SC.Widget.Events.PLAY, function() {\n" +
                "            Android.play();\n" +
                "        });\n" +
                "        widget.bind(SC.Widget.Events.PAUSE, function() {\n" +
                "             Android.pause();\n" +
                "        });\n" +
                "\n" +
                "        widget.bind(SC.Widget.Events.FINISH, function() {\n" +
                "              Android.finish();\n" +
                "         });\n" +
                "\n" +
                "         widget.bind(SC.Widget.Events.SEEK, function() {\n" +
                "            widget.getPosition(function(pos){\n" +
                "                     position = parseInt(pos);\n" +
                "                     Android.seek(position);\n" +
                "                  });\n" +
                "         });\n" +
                "        function playWidget(){\n" +
                "                widget.play();\n" +
                "        }\n" +
                "\n" +
                "        function pauseWidget(){\n" +
                "                widget.pause();\n" +
                "        }\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";
    }
}
