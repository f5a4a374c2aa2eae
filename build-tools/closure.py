#!/usr/bin/env python3
"""Compute a flat, fully pinned dependency list (AARs + jars) for a plain-Maven Android build.

Why: Maven cannot consume the androidx/Google POMs transitively as-is:
  * many POMs name an AAR dependency without <type>aar</type> (Maven then looks for a .jar),
  * hard version ranges ([1.6.1,1.6.1]) between library families make Maven fail with
    "Could not resolve version conflict among [...]",
  * Maven picks the *nearest* version, Gradle the *highest*; AARs are built for "highest".
So we let Maven only *collect* the graph (dependency:tree needs POMs, no binaries), raise
every G:A to the highest version mentioned anywhere (Gradle semantics) via
dependencyManagement until a fixpoint, then emit every artifact as a direct dependency with
the type taken from its own POM <packaging> and all transitive dependencies excluded.

It also copes with a repository that serves only some versions: a hard range whose version
is missing is pinned to its groupId family's version; an artifact whose POM is missing is
moved to the nearest served version (>= wanted); both are reported on stderr as comments.

Usage: closure.py deps.txt > dependencies.xml   (paste the output into <dependencies>)
deps.txt lines:
  G:A:V[:type] [scope]   top-level dependency (type aar|jar, scope compile|test|provided)
  !G:A:V                 force this version whatever else asks for
  -G:A                   leave this artifact out of the output
Runs mvn in a scratch dir (./.closure-work). Needs the Maven repository (network).
Scope: runtime is written as compile (everything is on the compile classpath).
"""
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
WORK = os.path.abspath(".closure-work")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"

QUAL = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
        "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}


def _toks(v):
    out = []
    for t in re.findall(r"\d+|[A-Za-z]+", v):
        if t.isdigit():
            out.append((1, int(t)))
        else:
            q = QUAL.get(t.lower())
            out.append((0, q if q is not None else 8))
    return out


def vcmp(a, b):
    ta, tb = _toks(a), _toks(b)
    for i in range(max(len(ta), len(tb))):
        x = ta[i] if i < len(ta) else None
        y = tb[i] if i < len(tb) else None
        if x is None:  # missing token: 0 against a number, "release" against a qualifier
            x = (1, 0) if y[0] == 1 else (0, 6)
        if y is None:
            y = (1, 0) if x[0] == 1 else (0, 6)
        if x[0] != y[0]:  # number vs qualifier: 1.0.1 > 1.0-rc
            return 1 if x[0] > y[0] else -1
        if x[1] != y[1]:
            return 1 if x[1] > y[1] else -1
    return 0


class vkey:
    def __init__(self, v):
        self.v = v
    def __lt__(self, o):
        return vcmp(self.v, o.v) < 0
    def __gt__(self, o):
        return vcmp(self.v, o.v) > 0
    def __ge__(self, o):
        return vcmp(self.v, o.v) >= 0


def vmax(a, b):
    if a is None:
        return b
    if b is None:
        return a
    return a if vkey(a) >= vkey(b) else b


def clean_version(v):
    """'[1.6.1,1.6.1]' or '[1.6.1]' -> '1.6.1'; open ranges -> None."""
    v = v.strip()
    if v and v[0] in "[(":
        inner = v.strip("[]()")
        parts = [p.strip() for p in inner.split(",")]
        if len(parts) == 1 or (len(parts) == 2 and parts[0] == parts[1]):
            return parts[0]
        return None
    return v


FORCED = {}
DROPPED = set()


def read_deps(path):
    deps = []
    for line in open(path):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        if line.startswith("-"):  # -G:A  -> leave this artifact out of the flat list
            g, a = line[1:].split(":")[:2]
            DROPPED.add((g, a))
            continue
        if line.startswith("!"):  # !G:A:V  -> force this version whatever else asks for
            g, a, v = line[1:].split(":")[:3]
            FORCED[(g, a)] = v
            continue
        coord, *rest = line.split()
        scope = rest[0] if rest else "compile"
        p = coord.split(":")
        g, a, v = p[0], p[1], p[2]
        t = p[3] if len(p) > 3 else "jar"
        deps.append((g, a, v, t, scope))
    return deps


def dep_xml(g, a, v, t=None, scope=None, exclude_all=False, indent="      "):
    s = f"{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if t and t != "jar":
        s += f"<type>{t}</type>"
    if scope and scope != "compile":
        s += f"<scope>{scope}</scope>"
    if exclude_all:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"


def write_pom(deps, pins, flat=None):
    os.makedirs(WORK, exist_ok=True)
    lines = ['<project xmlns="http://maven.apache.org/POM/4.0.0">', "  <modelVersion>4.0.0</modelVersion>",
             "  <groupId>tmp</groupId><artifactId>closure-work</artifactId><version>1</version><packaging>pom</packaging>"]
    if flat is None:
        lines.append("  <dependencyManagement><dependencies>")
        for (g, a), v in sorted(pins.items()):
            for t in ("jar", "aar"):
                lines.append(dep_xml(g, a, v, t))
        lines.append("  </dependencies></dependencyManagement>")
        lines.append("  <dependencies>")
        for g, a, v, t, scope in deps:
            lines.append(dep_xml(g, a, pins.get((g, a), v), t, scope))
    else:
        lines.append("  <dependencies>")
        for g, a, v, t, scope in flat:
            lines.append(dep_xml(g, a, v, t, scope, exclude_all=True))
    lines.append("  </dependencies>")
    lines.append("</project>")
    with open(os.path.join(WORK, "pom.xml"), "w") as f:
        f.write("\n".join(lines) + "\n")


def mvn(*args):
    r = subprocess.run(["mvn", "-B", "-q", *args], cwd=WORK, capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


NODE = re.compile(r"([\w.\-]+):([\w.\-]+):(\w+)(?::([\w.\-]+))?:([^:\s()]+):(compile|runtime|test|provided|system)")


def collect(deps, pins):
    """Returns dict (g,a) -> dict(selected version, scope, type, all versions seen)."""
    for _ in range(60):
        write_pom(deps, pins)
        out_file = os.path.join(WORK, "tree.txt")
        if os.path.exists(out_file):
            os.remove(out_file)
        rc, out = mvn(f"{DEP_PLUGIN}:tree", "-Dverbose", f"-DoutputFile={out_file}")
        if rc != 0:
            nv_m = re.search(r"No versions available for ([\w.\-]+):([\w.\-]+):\w+:(\S+) within specified range", out)
            if nv_m:
                # a hard range ([1.5.0]) whose version the repository does not serve: pin the artifact
                # to the version its family (same groupId) is pinned to, if any
                g, a, rng = nv_m.groups()
                fam = [v for (pg, pa), v in pins.items() if pg == g]
                if (g, a) not in pins and fam:
                    best = None
                    for v in fam:
                        best = vmax(best, v)
                    pins[(g, a)] = best
                    print(f"<!-- {g}:{a} {rng} not served; pinned to family version {best} -->", file=sys.stderr)
                    continue
                path = re.search(r"Failed to collect dependencies at (.*?): No versions", out)
                sys.exit(f"not served: {g}:{a} {rng}, needed via {path.group(1) if path else '?'}\n"
                         "pin it (G:A:V line or !G:A:V) to a served version, or change the top-level version")
            m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", out, re.S)
            if not m:
                sys.exit("mvn dependency:tree failed:\n" + out[-4000:])
            changed = False
            for g, a, t, v in re.findall(r"([\w.\-]+):([\w.\-]+):(\w+):(\[[^\]]*\]|[^\s,\]]+)", m.group(1)):
                cv = clean_version(v)
                if cv and (g, a) not in FORCED:
                    nv = vmax(pins.get((g, a)), cv)
                    if nv != pins.get((g, a)):
                        pins[(g, a)] = nv
                        changed = True
            if not changed:
                sys.exit("cannot fix conflict:\n" + m.group(1))
            continue
        seen, sel = {}, {}
        for line in open(out_file):
            m = NODE.search(line)
            if not m:
                continue
            g, a, t, c, v, scope = m.groups()
            if c:  # classifier artifacts are kept out of this simple tool
                pass
            extra = line[m.end():]
            vs = [v]
            for mm in re.finditer(r"(?:omitted for conflict with|version managed from) ([^\s;)]+)", extra):
                vs.append(mm.group(1))
            for x in vs:
                cx = clean_version(x)
                if cx:
                    seen[(g, a)] = vmax(seen.get((g, a)), cx)
            if line.lstrip("|+-\\ ").startswith("("):
                continue  # omitted node
            if (g, a) not in sel:
                sel[(g, a)] = {"v": v, "scope": scope, "types": {t}}
            else:
                sel[(g, a)]["types"].add(t)
                if scope in ("compile", "provided"):
                    sel[(g, a)]["scope"] = "compile"
        changed = False
        for ga, v in seen.items():
            if ga in FORCED:
                continue
            cur = sel.get(ga, {}).get("v")
            if cur is None or vkey(v) > vkey(cur):
                if pins.get(ga) != v:
                    pins[ga] = v
                    changed = True
        if not changed:
            return sel
    sys.exit("no fixpoint after 60 rounds")


def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def served_versions(g, a):
    """Release versions listed in the repository's maven-metadata.xml, oldest first."""
    meta = os.path.join(M2, g.replace(".", "/"), a, "maven-metadata-central.xml")
    if not os.path.exists(meta):
        mvn(f"{DEP_PLUGIN}:get", f"-Dartifact={g}:{a}:RELEASE:pom", "-Dtransitive=false")
    if not os.path.exists(meta):
        return []
    vs = re.findall(r"<version>([^<]+)</version>", open(meta).read())
    vs = [v for v in vs if not re.search(r"(?i)alpha|beta|rc|dev|snapshot", v)]
    import functools
    return sorted(set(vs), key=functools.cmp_to_key(vcmp))


def packaging(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        mvn(f"{DEP_PLUGIN}:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false")
    try:
        root = ET.parse(p).getroot()
    except Exception:
        return "jar"
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    e = root.find("m:packaging", ns)
    if e is None:
        e = root.find("packaging")
    return (e.text.strip() if e is not None and e.text else "jar")


def main():
    deps = read_deps(sys.argv[1])
    pins = {}
    for g, a, v, t, scope in deps:
        pins[(g, a)] = v
    pins.update(FORCED)
    for _ in range(20):
        sel = collect(deps, pins)
        # the repository may serve only some versions of an artifact: Maven then warns "POM is
        # missing" and goes on. Move such an artifact to the nearest served version (>= wanted).
        moved = False
        for (g, a), info in sorted(sel.items()):
            if os.path.exists(pom_path(g, a, info["v"])):
                continue
            served = served_versions(g, a)
            if not served:
                print(f"<!-- NOT SERVED at all: {g}:{a} (wanted {info['v']}) -->", file=sys.stderr)
                continue
            up = [v for v in served if vcmp(v, info["v"]) >= 0]
            sub = up[0] if up else served[-1]
            if sub != info["v"] and pins.get((g, a)) != sub:
                print(f"<!-- {g}:{a}:{info['v']} not served; using {sub} (served: {' '.join(served[-8:])}) -->", file=sys.stderr)
                pins[(g, a)] = sub
                FORCED[(g, a)] = sub
                moved = True
        if not moved:
            break
    gas = set(sel)
    flat = []
    for (g, a), info in sorted(sel.items()):
        # Kotlin-multiplatform "root" modules only redirect (via Gradle metadata) to -android / -jvm
        if (g, a + "-android") in gas or (g, a + "-jvm") in gas or (g, a) in DROPPED:
            continue
        pk = packaging(g, a, info["v"])
        if pk == "pom":
            continue
        t = "aar" if pk == "aar" else "jar"
        scope = {"runtime": "compile"}.get(info["scope"], info["scope"])
        flat.append([g, a, info["v"], t, scope])
    # verify that every binary is served; drop/flip what is not
    for _ in range(5):
        write_pom(deps, pins, flat)
        rc, out = mvn(f"{DEP_PLUGIN}:resolve")
        if rc == 0:
            break
        bad = set(re.findall(r"([\w.\-]+):([\w.\-]+):(jar|aar):([\w.\-]+)", out.split("could not be resolved", 1)[-1]))
        if not bad:
            sys.exit("resolve failed:\n" + out[-3000:])
        nflat = []
        for f in flat:
            if (f[0], f[1], f[3], f[2]) in bad:
                print(f"<!-- not served, dropped: {f[0]}:{f[1]}:{f[3]}:{f[2]} -->", file=sys.stderr)
                continue
            nflat.append(f)
        flat = nflat
    print("    <!-- generated by tools/closure.py: every artifact pinned, transitive resolution off -->")
    for g, a, v, t, scope in flat:
        print(dep_xml(g, a, v, t, scope, exclude_all=True, indent="    "))


if __name__ == "__main__":
    main()
