"""Writes a public.xml giving each resource that exists (per `aapt dump resources`) the id that the
committed R classes name. Usage: public_xml.py <aapt dump> <R.java>..."""
import re
import sys

dump, r_files = sys.argv[1], sys.argv[2:]
existing = {}  # (type, java name) -> resource name
for m in re.finditer(r"spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/(\S+):", open(dump).read()):
    existing[(m.group(1), m.group(2).replace(".", "_"))] = m.group(2)

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for path in r_files:
    kind = None
    for line in open(path):
        cls = re.search(r"static final class (\w+)", line)
        if cls:
            kind = cls.group(1)
        field = re.search(r"static int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        # aapt 1 keeps attr as type 0x01, so RecyclerView's attr ids (0x7f03...) can't be pinned.
        if field and kind not in ("styleable", "attr"):
            name = existing.get((kind, field.group(1)))
            if name:
                # aapt 1 pins an id only when a values file declares it, not an @+id alone.
                if kind == "id":
                    print('    <item type="id" name="%s" />' % name)
                print('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, int(field.group(2), 0)))
print("</resources>")
