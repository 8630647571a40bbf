package app.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class JsonUtils {

    /**
     * One shared mapper, built on first use. Its settings keep unknown or ignored properties,
     * invalid subtypes, nulls for primitives and numbers for enums from failing a parse.
     */
    private static ObjectMapper mapper;

    public static synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
            mapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
            mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
            mapper.configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false);
        }
        return mapper;
    }

    /**
     * Throws on malformed JSON. The result is an untyped Object that callers must cast.
     */
    public static Object parse(String json, Class classType) throws JsonProcessingException {
        return JsonUtils.getMapper().readValue(json, classType);
    }

    /**
     * the request object may be a MotherModel as well as any other type.
     */
    public static String toJson(Object requestModel) {
        // A request that fails to serialize throws, so it is not sent with an empty body.
        try {
            return JsonUtils.getMapper().writeValueAsString(requestModel);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }



}
