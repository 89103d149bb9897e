package request;

import org.json.JSONObject;

/** One GET to the gift server; the answer is a JSON object. */
public abstract class GiftRequest {
    public abstract String getUrl();

    public abstract Object parse(JSONObject json) throws Exception;
}
