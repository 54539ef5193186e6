/*
 * Stand-in for the didichuxing foundation HTTP SDK's (shortened) multipart serializer: writes the
 * parameter map as a multipart/form-data body. A File value is sent as a file part, anything else
 * as a text part. Every caller uses the short name.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

public class m extends AbstractSerializer<Map<String, Object>> {

    private final String boundary = "----rpc" + UUID.randomUUID().toString().replace("-", "");

    public m(Type type) {
        super(type);
    }

    @Override
    public InputStream serialize(Map<String, Object> parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> part : parts.entrySet()) {
            if (part.getValue() == null) {
                continue;
            }
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part.getKey()).append('"');
            if (part.getValue() instanceof File) {
                File file = (File) part.getValue();
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n\r\n").append(part.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }
}
