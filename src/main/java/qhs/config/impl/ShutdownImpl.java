/*
 * Parses shutdown XML bytes, takes the root element's port attribute and keeps it as a Config;
 * getConfig returns null until a parse succeeds.
 */
package qhs.config.impl;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 分析shutdown.xml配置文件，格式：&lt;shutdown port="8005"/&gt;
 */
public class ShutdownImpl {
    public record Config(int port) {}

    private Config config;

    public void parse(byte[] content, boolean validating) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validating);
        String port = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content))
                .getDocumentElement().getAttribute("port");
        // A missing or non-numeric port makes parseInt throw NumberFormatException before config
        // is replaced.
        config = new Config(Integer.parseInt(port));
    }

    public Config getConfig() {
        return config;
    }
}
