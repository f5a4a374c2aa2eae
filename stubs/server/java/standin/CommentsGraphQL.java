/*
 * Stand-in for the comments service (a Talk-style GraphQL API) that the comments screen and the
 * article rows call: POST <prefix>/graphql answers the app's queries (asset, comments) and
 * mutations (createComment, editComment, createLikeAction, deleteLikeAction, createDontAgree,
 * createFlag) from the comments, likes and flags posted to it, which it keeps in memory;
 * GET <prefix>/stories/<id> is the story check. The caller is the user named by the bearer token
 * (a JWT's sub/nickname, else the token itself). An asset's settings come from the data folder,
 * <data>/comments/assets/<id>.json: {"isClosed": true, "premod": true}.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BiFunction;

final class CommentsGraphQL implements StandInServer.Handler {
    /** How long after posting its author may edit a comment. */
    static final long EDIT_WINDOW_MS = 5 * 60 * 1000;

    private final Map<String, Asset> assets = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private long lastCreated;
    private int nextId;

    private static final class Asset { String id; boolean closed; boolean premod; }
    private static final class User { String id, username, displayName; }
    private static final class Comment {
        String id, assetId, parentId, body, userId, status;
        long createdAt, editableUntil;
        boolean edited;
    }
    private static final class Action { String id, type, itemId, itemType, userId, message, reason; long createdAt; }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request req, StandInServer server) throws IOException {
        String rest = req.path.substring(req.path.indexOf('/') + 1);
        if (req.method.equals("GET") && rest.startsWith("stories/")) {
            Asset a = asset(rest.substring("stories/".length()), server);
            return StandInServer.Response.json("{\"id\":" + Json.write(a.id) + ",\"isClosed\":" + a.closed + "}");
        }
        if (!req.method.equals("POST") || !rest.equals("graphql")) return null;
        Map<String, Object> result = new LinkedHashMap<>();
        // Any error thrown while parsing or resolving drops the whole data object and answers with
        // one message. A server that follows the GraphQL specification still returns data, with
        // the failing field set to null and an errors entry that gives its path.
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> body = (Map<String, Object>) Json.parse(req.text());
            @SuppressWarnings("unchecked")
            Map<String, Object> vars = body.get("variables") instanceof Map ? (Map<String, Object>) body.get("variables") : new LinkedHashMap<>();
            GraphQL.Document doc = GraphQL.parse((String) body.get("query"));
            GraphQL.Operation op = doc.operation((String) body.get("operationName"));
            User caller = caller(req.header("Authorization"));
            result.put("data", GraphQL.execute(doc, op.selections, root(op.kind, caller, server), vars));
        } catch (RuntimeException e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("message", String.valueOf(e.getMessage()));
            List<Object> errors = new ArrayList<>();
            errors.add(error);
            result.put("errors", errors);
        }
        return StandInServer.Response.json(Json.write(result));
    }

    // ---- the schema -----------------------------------------------------------------------------

    private GraphQL.Obj root(String kind, User caller, StandInServer server) {
        if (kind.equals("query")) {
            return new GraphQL.Obj("Query", (f, args) -> {
                switch (f) {
                    case "asset": return assetObj(asset((String) args.get("id"), server), caller);
                    case "comments": return connection(map(args.get("query")), null, caller);
                    default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"Query\"");
                }
            });
        }
        return new GraphQL.Obj("Mutation", (f, args) -> {
            switch (f) {
                case "createComment": return createComment(map(args.get("input")), caller, server);
                case "editComment": return editComment((String) args.get("id"), map(args.get("edit")), caller);
                case "createLikeAction": return createAction("LIKE", map(args.get("input")), caller);
                case "deleteLikeAction": return deleteLike((String) map(args.get("input")).get("id"), caller);
                case "createDontAgree": return createAction("DONTAGREE", map(args.get("dontagree")), caller);
                case "createFlag": return createAction("FLAG", map(args.get("flag")), caller);
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"Mutation\"");
            }
        });
    }

    private GraphQL.Obj assetObj(Asset a, User caller) {
        return new GraphQL.Obj("Asset", (f, args) -> {
            switch (f) {
                case "id": return a.id;
                case "isClosed": return a.closed;
                case "totalCommentCount": {
                    int n = 0;
                    for (Comment c : comments.values()) if (c.assetId.equals(a.id) && published(c)) n++;
                    return n;
                }
                case "comments": {
                    Map<String, Object> q = map(args.get("query"));
                    q.put("asset_id", a.id);
                    return connection(q, null, caller);
                }
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"Asset\"");
            }
        });
    }

    /** One page of comments: top-level ones of an asset, or the replies of parent_id (or parent). */
    private GraphQL.Obj connection(Map<String, Object> q, Comment parent, User caller) {
        String parentId = parent != null ? parent.id : (String) q.get("parent_id");
        String assetId = parent != null ? parent.assetId : (String) q.get("asset_id");
        // Replies read oldest first unless told otherwise; top-level lists newest first.
        boolean asc = q.containsKey("sortOrder") && q.get("sortOrder") != null
                ? "ASC".equals(q.get("sortOrder")) : parent != null;
        Object sortBy = q.get("sortBy");
        if (sortBy != null && !"CREATED_AT".equals(sortBy)) throw new IllegalArgumentException("sortBy " + sortBy + " is not supported");
        Long cursor = q.get("cursor") == null ? null : parseDate(String.valueOf(q.get("cursor")));
        int limit = q.get("limit") == null ? 10 : ((Number) q.get("limit")).intValue();
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (assetId != null && !c.assetId.equals(assetId)) continue;
            if (parentId == null ? c.parentId != null : !parentId.equals(c.parentId)) continue;
            if (!visibleTo(c, caller)) continue;
            if (cursor != null && (asc ? c.createdAt <= cursor : c.createdAt >= cursor)) continue;
            all.add(c);
        }
        all.sort(asc ? Comparator.comparingLong(c -> c.createdAt) : Comparator.comparingLong((Comment c) -> c.createdAt).reversed());
        List<Comment> page = all.subList(0, Math.min(limit, all.size()));
        boolean hasNext = all.size() > page.size();
        return new GraphQL.Obj("CommentConnection", (f, args) -> {
            switch (f) {
                case "nodes": {
                    List<Object> nodes = new ArrayList<>();
                    for (Comment c : page) nodes.add(commentObj(c, caller));
                    return nodes;
                }
                case "hasNextPage": return hasNext;
                case "startCursor": return page.isEmpty() ? null : date(page.get(0).createdAt);
                case "endCursor": return page.isEmpty() ? null : date(page.get(page.size() - 1).createdAt);
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"CommentConnection\"");
            }
        });
    }

    private GraphQL.Obj commentObj(Comment c, User caller) {
        return new GraphQL.Obj("Comment", (f, args) -> {
            switch (f) {
                case "id": return c.id;
                case "body":
                case "richTextBody": return c.body;
                case "created_at": return date(c.createdAt);
                case "status": return c.status;
                case "hasParent": return c.parentId != null;
                case "parent": return c.parentId == null ? null : commentObj(comments.get(c.parentId), caller);
                case "editing": return new GraphQL.Obj("EditInfo", (g, a2) -> g.equals("edited") ? (Object) c.edited : date(c.editableUntil));
                case "user": return userObj(users.get(c.userId));
                case "replyCount": {
                    int n = 0;
                    for (Comment r : comments.values()) if (c.id.equals(r.parentId) && visibleTo(r, caller)) n++;
                    return n;
                }
                case "replies": return connection(args.get("query") == null ? new LinkedHashMap<>() : map(args.get("query")), c, caller);
                case "action_summaries": {
                    List<Object> summaries = new ArrayList<>();
                    for (String type : new String[] {"LIKE", "FLAG", "DONTAGREE"}) {
                        int count = 0;
                        Action mine = null;
                        for (Action a : actions.values()) {
                            if (!a.type.equals(type) || !a.itemId.equals(c.id)) continue;
                            count++;
                            if (caller != null && a.userId.equals(caller.id)) mine = a;
                        }
                        if (count == 0) continue;
                        final int n = count;
                        final Action own = mine;
                        summaries.add(new GraphQL.Obj(typeName(type) + "ActionSummary", (g, a2) -> {
                            if (g.equals("count")) return n;
                            if (g.equals("current_user")) return own == null ? null : actionObj(own);
                            throw new IllegalArgumentException("Cannot query field \"" + g + "\" on type \"ActionSummary\"");
                        }));
                    }
                    return summaries;
                }
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"Comment\"");
            }
        });
    }

    private GraphQL.Obj actionObj(Action a) {
        return new GraphQL.Obj(typeName(a.type) + "Action", (f, args) -> {
            switch (f) {
                case "id": return a.id;
                case "item_id": return a.itemId;
                case "message": return a.message;
                case "reason": return a.reason;
                case "created_at": return date(a.createdAt);
                case "user": return userObj(users.get(a.userId));
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"Action\"");
            }
        });
    }

    private static GraphQL.Obj userObj(User u) {
        if (u == null) return null;
        return new GraphQL.Obj("User", (f, args) -> {
            switch (f) {
                case "id": return u.id;
                case "username": return u.username;
                case "displayName": return u.displayName;
                default: throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"User\"");
            }
        });
    }

    /** A mutation's payload: errors (translation keys) and, on success, the named result. */
    private static GraphQL.Obj payload(String type, String errorKey, String field, Object value) {
        return new GraphQL.Obj(type, (f, args) -> {
            if (f.equals("errors")) {
                List<Object> errors = new ArrayList<>();
                if (errorKey != null) errors.add(new GraphQL.Obj("GenericUserError", (g, a) -> g.equals("translation_key") ? errorKey : null));
                return errors;
            }
            if (f.equals(field)) return errorKey == null ? value : null;
            throw new IllegalArgumentException("Cannot query field \"" + f + "\" on type \"" + type + "\"");
        });
    }

    // ---- the rules --------------------------------------------------------------------------------

    private GraphQL.Obj createComment(Map<String, Object> in, User caller, StandInServer server) {
        String type = "CreateCommentResponse";
        if (caller == null) return payload(type, "NOT_AUTHORIZED", "comment", null);
        Asset a = asset((String) in.get("asset_id"), server);
        String body = in.get("body") == null ? "" : ((String) in.get("body")).trim();
        String parentId = (String) in.get("parent_id");
        if (a.closed) return payload(type, "COMMENTING_CLOSED", "comment", null);
        if (body.isEmpty()) return payload(type, "COMMENT_TOO_SHORT", "comment", null);
        if (parentId != null && (!comments.containsKey(parentId) || !comments.get(parentId).assetId.equals(a.id))) {
            return payload(type, "NOT_FOUND", "comment", null);
        }
        Comment c = new Comment();
        c.id = newId("comment");
        c.assetId = a.id;
        c.parentId = parentId;
        c.body = (String) in.get("body");
        c.userId = caller.id;
        c.status = a.premod ? "PREMOD" : "NONE";
        c.createdAt = now();
        c.editableUntil = c.createdAt + EDIT_WINDOW_MS;
        comments.put(c.id, c);
        return payload(type, null, "comment", commentObj(c, caller));
    }

    private GraphQL.Obj editComment(String id, Map<String, Object> edit, User caller) {
        String type = "EditCommentResponse";
        Comment c = comments.get(id);
        if (c == null) return payload(type, "NOT_FOUND", "comment", null);
        if (caller == null || !caller.id.equals(c.userId)) return payload(type, "NOT_AUTHORIZED", "comment", null);
        if (System.currentTimeMillis() > c.editableUntil) return payload(type, "EDIT_WINDOW_ENDED", "comment", null);
        String body = edit == null || edit.get("body") == null ? "" : ((String) edit.get("body")).trim();
        if (body.isEmpty()) return payload(type, "COMMENT_TOO_SHORT", "comment", null);
        c.body = (String) edit.get("body");
        c.edited = true;
        return payload(type, null, "comment", commentObj(c, caller));
    }

    private GraphQL.Obj createAction(String kind, Map<String, Object> in, User caller) {
        String type = "Create" + typeName(kind) + "Response";
        String field = kind.equals("LIKE") ? "like" : kind.equals("FLAG") ? "flag" : "dontagree";
        if (caller == null) return payload(type, "NOT_AUTHORIZED", field, null);
        String itemId = (String) in.get("item_id");
        String itemType = in.get("item_type") == null ? "COMMENTS" : (String) in.get("item_type");
        if (itemType.equals("USERS") ? !users.containsKey(itemId) : !comments.containsKey(itemId)) {
            return payload(type, "NOT_FOUND", field, null);
        }
        for (Action a : actions.values()) {
            if (a.type.equals(kind) && a.itemId.equals(itemId) && a.userId.equals(caller.id)) return payload(type, "ALREADY_EXISTS", field, null);
        }
        Action a = new Action();
        a.id = newId(kind.toLowerCase(Locale.ROOT));
        a.type = kind;
        a.itemId = itemId;
        a.itemType = itemType;
        a.userId = caller.id;
        a.message = (String) in.get("message");
        a.reason = (String) in.get("reason");
        a.createdAt = System.currentTimeMillis();
        actions.put(a.id, a);
        return payload(type, null, field, actionObj(a));
    }

    private GraphQL.Obj deleteLike(String actionId, User caller) {
        String type = "DeleteActionResponse";
        if (caller == null) return payload(type, "NOT_AUTHORIZED", null, null);
        Action a = actions.get(actionId);
        if (a == null || !a.type.equals("LIKE")) return payload(type, "NOT_FOUND", null, null);
        if (!a.userId.equals(caller.id)) return payload(type, "NOT_AUTHORIZED", null, null);
        actions.remove(actionId);
        return payload(type, null, null, null);
    }

    /** Published comments count; a pre-moderated one shows only to its author, a rejected one to nobody. */
    private static boolean published(Comment c) { return c.status.equals("NONE") || c.status.equals("ACCEPTED"); }

    private static boolean visibleTo(Comment c, User caller) {
        return published(c) || (c.status.equals("PREMOD") && caller != null && caller.id.equals(c.userId));
    }

    private Asset asset(String id, StandInServer server) {
        if (id == null) throw new IllegalArgumentException("asset id missing");
        Asset a = assets.get(id);
        if (a == null) {
            a = new Asset();
            a.id = id;
            Path settings = server.data().resolve("comments").resolve("assets").resolve(id + ".json").normalize();
            if (settings.startsWith(server.data()) && Files.isRegularFile(settings)) {
                try {
                    Map<String, Object> s = map(Json.parse(new String(Files.readAllBytes(settings), StandardCharsets.UTF_8)));
                    a.closed = Boolean.TRUE.equals(s.get("isClosed"));
                    a.premod = Boolean.TRUE.equals(s.get("premod"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            assets.put(id, a);
        }
        return a;
    }

    /** The user a bearer token names: a JWT's sub and nickname/name, else the token itself. */
    private User caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring("Bearer ".length()).trim();
        if (token.isEmpty() || token.equals("null")) return null;
        String id = token, name = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                Map<String, Object> claims = map(Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)));
                if (claims.get("sub") != null) id = String.valueOf(claims.get("sub"));
                Object n = claims.get("nickname") != null ? claims.get("nickname") : claims.get("name");
                name = n != null ? String.valueOf(n) : id;
            } catch (RuntimeException notJwt) {
                // an opaque token names the user itself
            }
        }
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.username = name;
            u.displayName = name;
            users.put(id, u);
        }
        return u;
    }

    private String newId(String kind) { return kind + "-" + (++nextId); }

    /** Creation times are kept distinct, as they are the paging cursors. */
    private long now() {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        return lastCreated;
    }

    private static String typeName(String kind) {
        return kind.equals("LIKE") ? "Like" : kind.equals("FLAG") ? "Flag" : "DontAgree";
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String date(long ms) { return iso().format(new Date(ms)); }

    private static long parseDate(String s) {
        try {
            return iso().parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad cursor " + s);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        if (o == null) return new LinkedHashMap<>();
        if (!(o instanceof Map)) throw new IllegalArgumentException("expected an input object");
        return new LinkedHashMap<>((Map<String, Object>) o);
    }

    // ---- a small GraphQL reader and executor (queries, mutations, fragments, variables) ---------

    static final class GraphQL {
        static final class Obj {
            final String type;
            final BiFunction<String, Map<String, Object>, Object> field;
            Obj(String type, BiFunction<String, Map<String, Object>, Object> field) { this.type = type; this.field = field; }
        }

        static final class Selection {
            String alias, name, spread, onType;
            Map<String, Object> args = new LinkedHashMap<>();
            List<Selection> selections;
        }

        static final class Operation { String kind, name; List<Selection> selections; }

        static final class Document {
            final List<Operation> operations = new ArrayList<>();
            final Map<String, Selection> fragments = new LinkedHashMap<>();

            /**
             * With no operation name the first operation is run even when the document holds
             * several, whereas the GraphQL specification rejects such a request.
             */
            Operation operation(String name) {
                for (Operation op : operations) if (name == null || name.equals(op.name)) return op;
                throw new IllegalArgumentException("Unknown operation " + name);
            }
        }

        /** A variable reference inside an argument value. */
        static final class Var { final String name; Var(String name) { this.name = name; } }

        private final String src;
        private int pos;

        private GraphQL(String src) { this.src = src; }

        static Document parse(String src) {
            if (src == null) throw new IllegalArgumentException("no query");
            GraphQL p = new GraphQL(src);
            Document doc = new Document();
            while (p.peek() != 0) {
                if (p.peek() == '{') {
                    Operation op = new Operation();
                    op.kind = "query";
                    op.selections = p.selectionSet();
                    doc.operations.add(op);
                    continue;
                }
                String word = p.name();
                if (word.equals("fragment")) {
                    Selection f = new Selection();
                    f.name = p.name();
                    p.expectName("on");
                    f.onType = p.name();
                    f.selections = p.selectionSet();
                    doc.fragments.put(f.name, f);
                } else if (word.equals("query") || word.equals("mutation")) {
                    Operation op = new Operation();
                    op.kind = word;
                    if (Character.isLetter(p.peek()) || p.peek() == '_') op.name = p.name();
                    // Variable definitions are skipped unread, so a default value declared there
                    // is never applied and an omitted variable resolves to null, whereas the
                    // specification substitutes the declared default.
                    if (p.peek() == '(') p.skipVariableDefinitions();
                    op.selections = p.selectionSet();
                    doc.operations.add(op);
                } else {
                    throw new IllegalArgumentException("Unexpected " + word);
                }
            }
            return doc;
        }

        static Map<String, Object> execute(Document doc, List<Selection> set, Obj obj, Map<String, Object> vars) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Selection s : set) {
                // Type conditions are not checked: a fragment spread or inline fragment is applied
                // to every object whatever its type, whereas the specification applies it only
                // when the object's type matches.
                if (s.spread != null || s.onType != null) {
                    Selection frag = s.spread != null ? doc.fragments.get(s.spread) : s;
                    if (frag == null) throw new IllegalArgumentException("Unknown fragment " + s.spread);
                    // Fields of the fragment overwrite earlier entries with the same key, so two
                    // selections of one object field keep only the last one's sub-fields, whereas
                    // the specification merges them.
                    out.putAll(execute(doc, frag.selections, obj, vars));
                    continue;
                }
                String key = s.alias != null ? s.alias : s.name;
                if (s.name.equals("__typename")) {
                    out.put(key, obj.type);
                    continue;
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> args = (Map<String, Object>) resolve(s.args, vars);
                out.put(key, complete(doc, s, obj.field.apply(s.name, args), vars));
            }
            return out;
        }

        private static Object complete(Document doc, Selection s, Object value, Map<String, Object> vars) {
            if (value instanceof Obj) {
                if (s.selections == null) throw new IllegalArgumentException("Field " + s.name + " needs a selection");
                return execute(doc, s.selections, (Obj) value, vars);
            }
            if (value instanceof List) {
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) value) out.add(complete(doc, s, o, vars));
                return out;
            }
            // A selection set on a scalar field is ignored here, whereas the specification's
            // validation rejects it.
            return value;
        }

        private static Object resolve(Object v, Map<String, Object> vars) {
            // A variable that the request does not supply resolves to null without error, whereas
            // the specification's validation rejects a variable that the operation does not
            // define.
            if (v instanceof Var) return vars.get(((Var) v).name);
            if (v instanceof Map) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), resolve(e.getValue(), vars));
                return out;
            }
            if (v instanceof List) {
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) v) out.add(resolve(o, vars));
                return out;
            }
            return v;
        }

        private List<Selection> selectionSet() {
            expect('{');
            List<Selection> list = new ArrayList<>();
            while (peek() != '}') {
                Selection s = new Selection();
                if (src.startsWith("...", pos)) {
                    pos += 3;
                    String n = name();
                    if (n.equals("on")) {
                        s.onType = name();
                        s.selections = selectionSet();
                    } else {
                        s.spread = n;
                    }
                } else {
                    // Directives such as @include and @skip are not read: the '@' fails as a
                    // syntax error in name(), whereas the specification supports them.
                    s.name = name();
                    if (peek() == ':') {
                        pos++;
                        s.alias = s.name;
                        s.name = name();
                    }
                    if (peek() == '(') {
                        pos++;
                        while (peek() != ')') {
                            String arg = name();
                            expect(':');
                            s.args.put(arg, value());
                        }
                        pos++;
                    }
                    if (peek() == '{') s.selections = selectionSet();
                }
                list.add(s);
            }
            pos++;
            return list;
        }

        private void skipVariableDefinitions() {
            int depth = 0;
            do {
                char c = src.charAt(pos++);
                if (c == '(') depth++;
                if (c == ')') depth--;
            } while (depth > 0);
        }

        private Object value() {
            char c = peek();
            if (c == '$') {
                pos++;
                return new Var(name());
            }
            // A string value is read as a JSON string, so GraphQL block strings in triple quotes
            // are not read as the specification defines them.
            if (c == '"') return Json.parseAt(src, pos, p -> pos = p);
            if (c == '-' || Character.isDigit(c)) return Json.parseAt(src, pos, p -> pos = p);
            if (c == '[') {
                pos++;
                List<Object> list = new ArrayList<>();
                while (peek() != ']') list.add(value());
                pos++;
                return list;
            }
            if (c == '{') {
                pos++;
                Map<String, Object> m = new LinkedHashMap<>();
                while (peek() != '}') {
                    String k = name();
                    expect(':');
                    m.put(k, value());
                }
                pos++;
                return m;
            }
            String n = name();
            switch (n) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default: return n; // an enum value
            }
        }

        /** The next significant character (skips white space, commas and comments); 0 at the end. */
        private char peek() {
            while (pos < src.length()) {
                char c = src.charAt(pos);
                if (Character.isWhitespace(c) || c == ',') {
                    pos++;
                } else if (c == '#') {
                    while (pos < src.length() && src.charAt(pos) != '\n') pos++;
                } else {
                    return c;
                }
            }
            return 0;
        }

        private String name() {
            peek();
            int start = pos;
            while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) pos++;
            if (start == pos) throw new IllegalArgumentException("Syntax error at " + pos);
            return src.substring(start, pos);
        }

        private void expectName(String n) {
            if (!name().equals(n)) throw new IllegalArgumentException("Expected " + n + " at " + pos);
        }

        private void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("Expected " + c + " at " + pos);
            pos++;
        }
    }

    // ---- JSON ---------------------------------------------------------------------------------

    static final class Json {
        interface End { void at(int pos); }

        static Object parse(String s) {
            int[] end = new int[1];
            Object v = parseAt(s, 0, p -> end[0] = p);
            if (s.substring(end[0]).trim().length() > 0) throw new IllegalArgumentException("trailing JSON");
            return v;
        }

        /** Reads one JSON value starting at from; tells end where it stopped. */
        static Object parseAt(String s, int from, End end) {
            int[] p = {from};
            Object v = value(s, p);
            end.at(p[0]);
            return v;
        }

        private static Object value(String s, int[] p) {
            skip(s, p);
            char c = s.charAt(p[0]);
            if (c == '{') {
                p[0]++;
                Map<String, Object> m = new LinkedHashMap<>();
                skip(s, p);
                if (s.charAt(p[0]) == '}') { p[0]++; return m; }
                while (true) {
                    skip(s, p);
                    String k = (String) value(s, p);
                    skip(s, p);
                    if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException("expected :");
                    m.put(k, value(s, p));
                    skip(s, p);
                    char d = s.charAt(p[0]++);
                    if (d == '}') return m;
                    if (d != ',') throw new IllegalArgumentException("expected , or }");
                }
            }
            if (c == '[') {
                p[0]++;
                List<Object> l = new ArrayList<>();
                skip(s, p);
                if (s.charAt(p[0]) == ']') { p[0]++; return l; }
                while (true) {
                    l.add(value(s, p));
                    skip(s, p);
                    char d = s.charAt(p[0]++);
                    if (d == ']') return l;
                    if (d != ',') throw new IllegalArgumentException("expected , or ]");
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                p[0]++;
                while (true) {
                    char d = s.charAt(p[0]++);
                    if (d == '"') return b.toString();
                    if (d != '\\') { b.append(d); continue; }
                    char e = s.charAt(p[0]++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                        default: b.append(e);
                    }
                }
            }
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, p[0])) {
                    p[0] += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = p[0];
            while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
            String num = s.substring(start, p[0]);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            if (num.contains(".") || num.contains("e") || num.contains("E")) return Double.valueOf(num);
            return Long.valueOf(num);
        }

        private static void skip(String s, int[] p) {
            while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else {
                b.append(v);
            }
        }
    }
}
