package com.tordedor.helplove.dto;

/**
 * Reply of the head picture upload: path of the stored picture, relative to the app base URL.
 */
public class ResponsePicDTO extends ResponseBase {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
