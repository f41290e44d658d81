package stub.backend;

/**
 * One server method of the stand-in backend, chosen by the request's "method" field.
 */
public interface Handler {
    Reply handle(Call call);
}
